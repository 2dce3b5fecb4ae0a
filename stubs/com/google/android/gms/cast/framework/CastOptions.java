/* Stand-in for the Cast framework's CastOptions: the receiver application to launch. */
package com.google.android.gms.cast.framework;

public class CastOptions {
    private final String receiverApplicationId;

    CastOptions(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static class Builder {
        private String receiverApplicationId;

        public Builder setReceiverApplicationId(String appId) {
            this.receiverApplicationId = appId;
            return this;
        }

        /**
         * Only the receiver id is kept; the Cast framework's options carry many more settings.
         */
        public CastOptions build() {
            return new CastOptions(receiverApplicationId);
        }
    }
}
