/*
 * Hosts the Unity player as the whole content view and gives it focus so it receives input.
 */
package lorvozo.common;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

//创建 Unity 播放器并显示
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}
}
