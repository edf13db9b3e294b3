// Stand-in for the app store's billing (no store here): it answers unpaid; only a test's own call sets it paid.
package billing;

public final class Billing {

    private static boolean unlockPurchased;

    private Billing() {
    }

    public static boolean isUnlockPurchased() {
        return unlockPurchased;
    }

    /** Asks the store to buy the unlock; true when it is bought. */
    public static boolean purchaseUnlock() {
        return unlockPurchased;
    }

    /** For tests only: the store's answer. */
    public static void setUnlockPurchasedForTest(boolean purchased) {
        unlockPurchased = purchased;
    }
}
