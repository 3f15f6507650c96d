/*
 * Two-button RSA test screen. The first button encrypts a fixed JSON string with the stored public
 * key and keeps the Base64 result in resultText. The second Base64-decodes a fixed ciphertext,
 * decrypts it with the stored private key and logs the text. RsaUtil turns the static key strings
 * into key objects on every click, and any failure is only printed as a stack trace.
 */
package com.test.rsa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.braderio.m9ikandian.R;

import app.media.util.Base64Util;

import java.security.PrivateKey;
import java.security.PublicKey;

public class TestRSAActivity extends Activity implements View.OnClickListener {
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCORoBorzRjVO5Dv1yJv0qXUYqB528hi618eZPI5LZfhSXeTn0QaiFUGsIMifWlDBiefZv2WYDyhYaLPB5Nys3ya0NL6i0Bu0mT7ogKwg7am7P7QN4LUUhKGJvPsB+v2ElYTzjh9lGZYZigL8gxKL8pCMhj+ph0+y5s3uxoyA/fVQIDAQAB";
    private static String privateKey = "YOUR_RSA_PRIVATE_KEY";
    private Button encryptButton, decryptButton;
    /**
     * Holds the Base64 text of the last successful encryption. It starts empty and keeps its old
     * value if encryption throws.
     */
    private String resultText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_rsa);
        // Must run after setContentView, because findViewById only finds views once the layout has
        // been inflated.
        initView();
    }

    private void initView() {
        encryptButton = (Button) findViewById(R.id.btn1);
        decryptButton = (Button) findViewById(R.id.btn2);
        encryptButton.setOnClickListener(this);
        decryptButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                try {
                    // The local variable shadows the static field, so the class name is needed to
                    // reach the key string.
                    final PublicKey publicKey = RsaUtil.getPublicKey(TestRSAActivity.publicKey);
                    // getBytes() encodes with the default charset, so whoever decrypts must decode
                    // with that same charset to get the JSON back.
                    resultText = Base64Util.encode(RsaUtil.encrypt("{\"id\":\"2017022122000172510285591\",\"state\":\"czz\",\"serialNumber\":\"B2017022122000172510285591\",\"packageId\":\"1\",\"otherKey\":\"y4TZaZdl\",\"userId\":null,\"dealState\":\"wqr\",\"ip\":null,\"createTime\":\"2017-02-21 22:02:18\",\"updateTime\":\"2017-02-21 22:02:18\",\"remark\":null,\"payType\":null,\"serviceType\":null,\"paySerialNumber\":null}".getBytes(), publicKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn2:
                try {
                    final PrivateKey privateKey = RsaUtil.getPrivateKey(TestRSAActivity.privateKey);
                    byte[] decryptByte = RsaUtil.decrypt(Base64Util.decode("LPAJtZU9vnfskHtvuc19vhfrkClpBFDYTh02jNoCFk+OQVJAuEIE0j/J9S9Unm7a9EPgcK0W3li9Matv+ffT77ZK6PkciLiL2Fd6Ky/4ln33nwE4ootwbXapI5tu101Bn3//qSmZs7pCRWAkKmBnnHT2Psx/a35LaPCJ+w/YTu8="), privateKey);
                    // Decodes the plaintext bytes with the default charset, which is UTF-8 on
                    // Android.
                    String decryptStr = new String(decryptByte);
                    Log.d("RSA", "decryptStr: " + decryptStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
