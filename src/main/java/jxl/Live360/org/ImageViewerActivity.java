/*
 * Shows one image full screen with no title bar, loaded by DrawableManager from the "url" extra
 * into the layout's imageview.
 */
package jxl.Live360.org;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class ImageViewerActivity extends Activity {
 
    private static final String TAG = "Touch";
    
    String strUrl = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imageviewer);
        
        // The launching intent must carry a "url" string extra.
        strUrl = this.getIntent().getExtras().getString("url");
        
        ImageView view = (ImageView) findViewById(R.id.imageview);
        DrawableManager oDr = new DrawableManager();
        oDr.fetchDrawableOnThread(strUrl, view, 60);
        
    }  
}
