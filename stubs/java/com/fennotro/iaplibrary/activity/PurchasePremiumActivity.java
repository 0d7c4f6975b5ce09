// Stand-in for the in-app purchase screen of the com.fennotro IAP library, which is not available here.
// It offers nothing to buy: it says premium is unavailable, and Close (or back) returns RESULT_CANCELED.
package com.fennotro.iaplibrary.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

public class PurchasePremiumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(this);
        message.setId(R.id.premium_message);
        message.setText(R.string.premium_unavailable);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(18);
        root.addView(message);

        Button close = new Button(this);
        close.setId(R.id.premium_close);
        close.setText(R.string.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(close);

        setContentView(root);
    }
}
