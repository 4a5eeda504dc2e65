/*
 * Android Handler that only stores the Context given to its constructor and overrides no message
 * handling.
 */
package cn.com.fenlatro.common.cycleviewpager.lib;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler{
    
    Context context;

    public CycleViewPagerHandler(Context context){
        this.context = context;
    }; 
}
