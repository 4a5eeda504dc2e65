/*
 * Shows the splash layout without a title bar, waits 2000 ms, then opens AdActivity and finishes
 * itself, so Back from AdActivity does not return to the splash.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import zenlaria.stu.a.R;

public class SplashActivity extends Activity {
  

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_splash);
        
        //定义handler
        Handler hdl=new Handler();
        // The Handler is created in onCreate, so splashHandler runs on the main thread once the
        // delay has passed.
        hdl.postDelayed(new splashHandler()
        ,2000);
    }
    
    /*
     * 跳转处理
     */
    class splashHandler implements Runnable{

        @Override
        public void run() {
            Intent intent=new Intent(getApplication(),AdActivity.class);
            startActivity(intent);
            //结束当前的activity
            SplashActivity.this.finish();
        }
        
    }

}
