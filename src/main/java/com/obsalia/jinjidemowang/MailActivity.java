/*
 * Shows a mail form in one of two modes chosen by the IsGameMail extra. In game mode the recipient
 * comes from MailTo and is made non-editable, the subject row is hidden, the message is
 * length-limited, and Send or Cancel reports to Unity through CommunicateUtility.SendMsgToUnity
 * under PluginMethod.WriteGameMail. In normal mode the message is prefilled from MailBody, and
 * Send hands to, subject and message to a system mail app through a chooser. Each path ends with
 * finish().
 */
package com.obsalia.jinjidemowang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obsalia.jinjidemowang.uc.R;
import com.obsalia.utils.CommunicateUtility;
import com.obsalia.utils.StringUtils;

/**
 * 邮件书写界面。用于用户向客服发送游戏状态等邮件
 */
public class MailActivity extends Activity 
{

	public static final String IT_TAG_MAIL_TO = "MailTo";			//在启动Activity的 Intent中本页用于传递邮件接收人的标记
	public static final String IT_TAG_MAIL_BODY = "MailBody";		//在启动Activity的 Intent中本页用于传递邮件内容的标记
	public static final String IT_TAG_IS_GAME_MAIL = "IsGameMail";	//在启动Activity的 Intent中本页用于传递是否为游戏邮件的标记
	
	// 主窗体元素
	EditText textTo;
	EditText textSubject;
	EditText textMessage;
	ScrollView mailPaneScroll;
	
	// 底部按钮条元素
	ImageButton buttonSend;
	ImageButton buttonCancel;
	
	// 本 Activity是否以游戏邮件模式启动
	boolean isGameMail;
	
	/**
	 * 限制文本输入条目的输入字数。
	 * @param context - 上下文
	 * @param et - 要限制字数输入的EditText
	 * @param max_length - 最大可以输入的字符条目（双字符）
	 * @param err_msg - 输入的字数超过最大限制字数时显示的消息
	 */
	public static void lengthFilter(final Context context, EditText et,final int max_length, final String err_msg)
	{
        // The anonymous subclass replaces LengthFilter's own filter method, so input is never
        // truncated: it is either accepted whole or dropped whole.
        InputFilter[] filters={new InputFilter.LengthFilter(max_length)
        {
        	@Override
        	public CharSequence filter(CharSequence source, int start, int end,
        			Spanned dest, int dstart, int dend) 
        	{
        		// The dstart..dend range this input replaces is not counted.
        		int destLen = StringUtils.getCharacterNum(dest.toString())
        				- StringUtils.getCharacterNum(dest.subSequence(dstart, dend).toString());
        		// destLen and sourceLen are both counted by StringUtils.getCharacterNum, the same
        		// unit as max_length.
        		int sourceLen = StringUtils.getCharacterNum(source.toString());

        		// 已有内容加上本次输入超出限制时，提示并丢弃本次输入
        		if (destLen + sourceLen > max_length) 
        		{
        			Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
        			// Example with max_length 50: the field counts 48, nothing is selected and 3
        			// is pasted. 48 + 3 = 51 > 50, so the toast shows and the empty result
        			// discards the whole paste.
        			return "";
        		}

        		return source;
        	}
        }};
        
        // setFilters replaces every filter already on the EditText with this single one.
        et.setFilters(filters);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// 取消窗口标题的显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// requestWindowFeature above must run before setContentView, which is why the title is
		// removed first.
		super.onCreate(savedInstanceState);
		
		// 检测启动 Intent
		Intent it = getIntent();
				
		// 检测是否由游戏界面点击邮件按钮启动的邮件发送界面。
		isGameMail = it.getBooleanExtra(IT_TAG_IS_GAME_MAIL, false);
				
		// 设置页面布局
		setContentView(R.layout.activity_mail);
	
		// 从布局中检索各个界面元素
		textTo = (EditText)findViewById(R.id.editTextMailTo);
		textSubject = (EditText) findViewById(R.id.editTextSubject);
		textMessage = (EditText) findViewById(R.id.editTextMessage);
		
		mailPaneScroll = (ScrollView) findViewById(R.id.mailPaneScroll);
		
		// 限制游戏邮件的输入字数
		if (isGameMail)
		{
			// Only game mail gets the 50-unit limit; normal mail is unlimited.
			lengthFilter(this, textMessage, 50, "已达到字数限制!");
		}
		
		// 底部操作条
		buttonSend = (ImageButton) findViewById(R.id.buttonSend);
		buttonCancel = (ImageButton) findViewById(R.id.buttonCancel);

		// 游戏邮件需要按请客服时
		if (isGameMail)
		{
			// WriteGameMail in MainActivity substitutes "" for a null recipient, so this sets an
			// empty recipient rather than null when launched that way.
			textTo.setText(it.getStringExtra(IT_TAG_MAIL_TO));
			// With TYPE_NULL no soft keyboard opens, so the recipient supplied by the caller
			// cannot be typed over.
			textTo.setInputType(InputType.TYPE_NULL);		// 让用户不可以选中文本编辑框，设置只读属性实现
		
			// 游戏邮件不需要标题文本
			LinearLayout layoutSubject = (LinearLayout) findViewById(R.id.linearLayoutSubject);
			layoutSubject.setVisibility(LinearLayout.GONE);
		}
		else
		{
			// MailBody is read only in normal mode; in game mode it is ignored and the message
			// starts empty.
			textMessage.setText(it.getStringExtra(IT_TAG_MAIL_BODY));
		}
		
		// 发送按钮点击响应
		buttonSend.setOnClickListener(isGameMail ? new OnClickListener() 	// 如果是发送游戏邮件的回调
		{		
			// Sends the message as the only array element with code 0 and an empty text. The
			// recipient shown in textTo is not sent.
			@Override
			public void onClick(View v) 
			{	
			    // 获取界面元素输入
				String message = textMessage.getText().toString();
				
				// 通知 Unity游戏消息
				CommunicateUtility.SendMsgToUnity(PluginMethod.WriteGameMail, 0, "", new String[] { message });
				
				// 通关后关闭 Activity
				finish();
			}
		} 
		: 														// 否则是发送普通Email 的回调
		new OnClickListener() 
		{
			// Sends the field contents even when they are empty.
			@Override
			public void onClick(View v) 
			{	
				String to = textTo.getText().toString();
				String subject = textSubject.getText().toString();
				String message = textMessage.getText().toString();
				
				/* 创建邮件操作的Intent */
    			Intent email = new Intent(Intent.ACTION_SEND);
    			
    			// 设置作为邮件接收者的参数
    			email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
    			email.putExtra(Intent.EXTRA_SUBJECT, subject);
    			email.putExtra(Intent.EXTRA_TEXT, message);
    			
    			/* 设置为纯文本类型 */
    			email.setType("text/plain");
    			
    			/* 调用系统的邮件系统 */
    			startActivity(Intent.createChooser(email, getString(R.string.ChooseEmailClient)));
				
				// 通关后关闭 Activity
				finish();
			}
		});
		
		// 取消按钮
		buttonCancel.setOnClickListener(new OnClickListener() 
		{    	
			@Override
			public void onClick(View v) 
			{
				// 如果是游戏邮件，通知 Unity
				if (isGameMail)
				{
					// Code -1 with "Cancelled" is the same cancel report the back key sends.
					CommunicateUtility.SendMsgToUnity(PluginMethod.WriteGameMail, -1, "Cancelled", new String[0]);
				}
				
				finish();
			}
		});
		
		// 滚动到邮件面板的起始位置
		mailPaneScroll.smoothScrollTo(mailPaneScroll.getLeft(), mailPaneScroll.getTop());
	}
	
	// 在按下“返回”键时，保证对 Unity输出取消响应
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		//按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isGameMail)
			{
				CommunicateUtility.SendMsgToUnity(PluginMethod.WriteGameMail, -1, "Cancelled", new String[0]);
			}
		}
		
		// Returning the superclass result keeps the default back handling, which closes the
		// activity after Unity has been told.
		return super.onKeyDown(keyCode, event);
	}

}
