// Stand-in for Facebook Audience Network's AdError (its SDK cannot run on the JVM): the stand-in's
// only error is "no fill", and callers read nothing from it.
package com.facebook.ads;

public class AdError {
}
