package cn.uc.gamesdk;

/**
 * Stand-in for the UC game SDK's callback: every UC answer arrives as a status code
 * ({@link UCPlatform#OK} on success) and its data.
 */
public interface UCCallbackListener<T> {
	public void callback(int statuscode, T data);
}
