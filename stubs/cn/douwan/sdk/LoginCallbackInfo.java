package cn.douwan.sdk;

/** Stand-in for CMGE's login answer (Message.obj): status 0 is signed in, desc says why not. */
public class LoginCallbackInfo {
	public int statusCode;
	public String userId, timestamp, sign, desc;
}
