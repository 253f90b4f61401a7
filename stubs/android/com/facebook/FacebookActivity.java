// Stand-in for the Facebook SDK's sign-in screen com.facebook.FacebookActivity (the sign-in service
// is not rebuilt): a plain screen built in code, an e-mail field (android.R.id.edit) and a sign-in
// button (android.R.id.button1). Signing in answers RESULT_OK with the e-mail (EXTRA_EMAIL), from
// which AccessToken computes the account's token; an empty e-mail is refused; back cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FacebookActivity extends Activity {
    public static final String EXTRA_EMAIL = "com.facebook.FacebookActivity.EMAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Sign in with Facebook");
        final EditText email = new EditText(this);
        email.setId(android.R.id.edit);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = email.getText().toString().trim();
                if (text.isEmpty()) {
                    email.setError("Enter your e-mail");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, text));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(title);
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
    }
}
