// Stand-in for the vivo ad SDK: the "back" link info attached to ad parameters; the stand-in needs none of it.
package com.vivo.mobilead.model;

public class BackUrlInfo {

    public BackUrlInfo(String backUrl, String btnName) {
    }
}
