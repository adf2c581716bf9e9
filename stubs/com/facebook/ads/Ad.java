// Stand-in for the Facebook Audience Network SDK's Ad: any ad that loads.
package com.facebook.ads;

public interface Ad {
}
