// Stand-in for the Vungle SDK's VungleException (see com.vungle.warren.Vungle); the stand-in never fails.
package com.vungle.warren.error;

public class VungleException extends Exception {
}
