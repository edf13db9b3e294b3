package com.altedor.photofox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import billing.Billing;
import enlighten.photo.editor.rni.preset.room.photofox.R;

/**
 * Offers the unlock: no ads, and the premium filters and overlays. Once it is bought, the next
 * start of MainActivity sees isLock false.
 */
public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        findViewById(R.id.button_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Billing.purchaseUnlock()) {
                    finish();
                } else {
                    Toast.makeText(PurchaseActivity.this, "The purchase did not go through", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
