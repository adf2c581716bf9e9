package app.speech;

import com.jalvabex.phonetictyping.easyurduenglish.R;

/**
 * String resources that complete the keys of the encrypted assets.
 */
public final class ResourceIds {
    /**
     * These are resource ids, not the strings; resolve them with getString.
     */
    public static final int dataKeySuffix = R.string.data_key_suffix;
    public static final int providerKeySuffix = R.string.provider_key_suffix;
}
