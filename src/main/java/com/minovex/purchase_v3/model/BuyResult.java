/*
 * Declares an empty BuyResult type in the model package, holding no state.
 */
package com.minovex.purchase_v3.model;

public class BuyResult {
}
