// Stand-in for the Vungle SDK's AdConfig (see Vungle); the caller passes none.
package com.vungle.warren;

public class AdConfig {
}
