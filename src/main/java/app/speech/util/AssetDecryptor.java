/*
 * Loads a text asset and decrypts its bytes with AES in CBC mode with PKCS5 padding, returning the
 * plaintext as an ASCII string. The two public methods differ only in the asset name and the key,
 * which is a fixed prefix joined to a string resource. decryptAsset reads the file and decryptAes
 * does the cipher work. Every failure, from a missing asset to a wrong key, comes back as ""
 * instead of an exception.
 */
package app.speech.util;

import android.content.Context;
import android.util.Log;

import app.speech.ResourceIds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AssetDecryptor {
    /**
     * The key is the password's ASCII bytes and must be exactly 16 of them, the AES-128 key
     * length. Any other length returns "" without trying to decrypt.
     */
    private static String decryptAes(String skey, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] raw = skey.getBytes(Charset.forName("US-ASCII"));

        if (raw.length != 16) {
            return "";
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a fixed 16-byte array, so decryption succeeds only if the asset was encrypted
        // with the same IV and key.
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] original = cipher.doFinal(encrypted);

        return new String(original, Charset.forName("US-ASCII"));
    }

    public static String decryptDataAsset(Context context) {
        // Reads l_data.txt. The prefix and the resource suffix together form the key, so together
        // they must come to 16 ASCII characters.
        String password = "DATA_KEY_PREFIX" + context.getResources().getString(ResourceIds.dataKeySuffix);
        return decryptAsset(context, "l_data", password);
    }

    public static String decryptProviderAsset(Context context) {
        // TextSpeaker uses this result as its remote-audio URL template.
        String password = "PROVIDER_KEY_PREFIX" + context.getResources().getString(ResourceIds.providerKeySuffix);
        return decryptAsset(context, "oprovider", password);
    }

    /**
     * Sizes the buffer from available() and fills it with a single read before decrypting. Read
     * and cipher errors, such as bad padding from a wrong key, are logged under the tag "File" and
     * yield "".
     */
    private static String decryptAsset(Context context, String name, String password) {
        String result;
        try {
            InputStream fileInputStream = context.getAssets().open(name + ".txt");
            int size = fileInputStream.available();
            byte[] buffer = new byte[size];
            fileInputStream.read(buffer);
            fileInputStream.close();
            result = decryptAes(password, buffer);
            return result;
        } catch (IOException ex) {
            Log.e("File", "File read failed: " + ex.toString());
        } catch (Exception e) {
            Log.e("File", e.toString());
        }
        return "";
    }
}
