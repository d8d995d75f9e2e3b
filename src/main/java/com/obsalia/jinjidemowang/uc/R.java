package com.obsalia.jinjidemowang.uc;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static int background_color=0x7f040000;
        public static int black=0x7f040007;
        public static int darkBlue=0x7f040008;
        public static int gray=0x7f040004;
        public static int grayText=0x7f040005;
        public static int green=0x7f040002;
        public static int letterColor=0x7f04000a;
        public static int lightBlue=0x7f040009;
        public static int light_green=0x7f040003;
        public static int text_color=0x7f040001;
        public static int white=0x7f040006;
    }
    public static final class drawable {
        public static int button_shape=0x7f020000;
        public static int ic_launcher=0x7f020001;
        public static int mail_cancel=0x7f020002;
        public static int mail_send=0x7f020003;
        public static int navibar_shape=0x7f020004;
    }
    public static final class id {
        public static int buttonCancel=0x7f070002;
        public static int buttonSend=0x7f070004;
        public static int editTextMailTo=0x7f070007;
        public static int editTextMessage=0x7f07000c;
        public static int editTextSubject=0x7f07000a;
        public static int linearLayoutButton=0x7f070001;
        public static int linearLayoutMain=0x7f070000;
        public static int linearLayoutSubject=0x7f070008;
        public static int mailCaption=0x7f070003;
        public static int mailPaneScroll=0x7f070005;
        public static int textViewMailTo=0x7f070006;
        public static int textViewMessage=0x7f07000b;
        public static int textViewSubject=0x7f070009;
    }
    public static final class layout {
        public static int activity_mail=0x7f030000;
    }
    public static final class string {
        public static int ChooseEmailClient=0x7f050007;
        public static int MailCancel=0x7f050006;
        public static int MailCaption=0x7f050004;
        public static int MailMessage=0x7f050003;
        public static int MailSend=0x7f050005;
        public static int MailSubject=0x7f050002;
        public static int MailTo=0x7f050001;
        public static int app_name=0x7f050000;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f060000;
        public static int AppTheme=0x7f060001;
    }
}
