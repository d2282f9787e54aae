// Stand-in for the vivo ad SDK: a location the app may hand to the SDK (no content needed here).
package com.vivo.mobilead.model;

public class VLocation {
}
