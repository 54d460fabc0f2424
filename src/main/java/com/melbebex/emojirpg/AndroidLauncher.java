/*
 * Starts the Android activity that hosts the libGDX game. It makes the window fullscreen and sets
 * up the renderer configuration. It then places an RpgGame, built around a StoreManager, inside a
 * RelativeLayout, and finally sets up BillingHelper and XmApi. The remaining lifecycle callbacks
 * call super and, in several cases, forward to BillingHelper or XmApi. BillingHelper is
 * initialized in onCreate, and onActivityResult and onDestroy later hand it results and disposal.
 */
package com.melbebex.emojirpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.utils.XmApi;

public class AndroidLauncher extends AndroidApplication {

    public StoreManager game;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
        // Clearing the force-not-fullscreen flag keeps it from overriding the fullscreen flag set
        // just above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // An 8-bit stencil buffer is requested; RpgGame.render clears the stencil bit every frame
        // along with the colour.
        config.stencil = 8;

        // The same StoreManager is handed to RpgGame as its BillingBridge and used below to decode
        // the billing strings.
        game = new StoreManager(this, this);

        RelativeLayout layout = new RelativeLayout(this);
        // initializeForView returns the game view instead of installing it, so the view can be
        // placed inside the layout.
        View gameView = initializeForView(new RpgGame(game), config);
        layout.addView(gameView);
        setContentView(layout);

        // The billing helper gets a value assembled from three encoded parts
        String r = String.valueOf(identity(game.decode("79|75|75|68|75|108|67|80|68|105|109|115|106|109|107|73|59|121|50|68|67|83|71|72|67|67|81|69|67|83|58|67|79|75|75|68|69|105|77|69|67|83|71|67|109|49|118|103|89|45|120|111|50|115|81|121|56|78|105|106|49|90|51|99|52|73|106|105|85|118|119|73|108|88|82|55|58|85|52|78|78|80|100|50|79|104|88|55|81|108|113|113|118|99|83|106|78|100|82|81|71|50|123|114|81|117|69|52|121|115|114|80|112|118|59|71|50|79|99|107|91|91|121|118|87|120|112|82|88|108|116|54|109|120|54|80|101|50|55|120|84|87|51|88|84|112|119|90|72|80|92|75|73|57|88|100|86|108|51|59|112|84|77")));

        String s = String.valueOf(identity(game.decode("116|67|87|88|77|74|56|57|106|89|92|113|90|79|87|117|71|68|82|83|84|77|103|51|99|89|59|79|124|71|89|124|124|115|89|114|119|86|108|106|79|119|101|77|117|74|91|120|124|50|117|69|111|100|52|124|83|86|76|53|82|111|111|68|54|91|75|124|79|121|123|110|70|122|121|74|89|77|111|114|83|113|49|100|75|100|74|54|59|122|118|45|110|87|72|108|123|59|100|83|100|77|53|103|76|45|114|123|58|124|104|81|103|79|56")));

        String t = String.valueOf(identity(game.decode("105|89|116|124|75|88|53|55|111|114|113|121|113|106|58|77|67|74|107|116|86|102|91|121|83|116|104|108|50|106|84|107|99|113|54|111|51|106|121|102|99|101|117|76|50|74|75|77|100|68|72|86|52|58|67|108|53|92|122|52|70|56|72|86|87|71|69|50|114|99|105|59|116|58|57|112|73|108|119|116|91|78|80|78|58|55|113|112|119|75|86|83|90|58|104|86|68|90|57|90|119|111|117|78|50|116|122|121|75|70|67|83|67|68")));

		// The decoded parts are joined in the fixed order r, s, t. identity returns its argument
		// unchanged, so each part is passed on exactly as decoded.
		BillingHelper.init(getApplicationContext(), this, new StringBuilder().append(r).append(s).append(t).toString());
        XmApi.onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to BillingHelper, which was initialized in onCreate.
        BillingHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BillingHelper is released after the activity's own teardown in super.onDestroy.
        BillingHelper.dispose();
        XmApi.onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XmApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XmApi.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns its argument unchanged.
     */
    private String identity(String text) {
        return text;
    }

}
