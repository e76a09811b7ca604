// Plain stand-in for the Facebook SDK's callback manager: nothing registers with it here, so it takes no result.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false here; Facebook's manager returns true for results its registered
            // callbacks own.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
