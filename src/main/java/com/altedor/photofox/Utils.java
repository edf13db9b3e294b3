package com.altedor.photofox;

import billing.Billing;

public class Utils {

    /**
     * True while the unlock is not bought; the store is asked each time.
     */
    public static boolean checkPurchaseInApp() {
        return !Billing.isUnlockPurchased();
    }
}
