/*
 * Stand-in for Amazon's in-app purchasing client: no Amazon Appstore runs here.
 * The type only: no item data is asked for.
 */
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
