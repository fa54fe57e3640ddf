// Stand-in for the Yodo1 MAS ad SDK's com.yodo1.mas.error.Yodo1MasError: why an ad did not load or open.
package com.yodo1.mas.error;

public class Yodo1MasError {
    private final String message;

    public Yodo1MasError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Yodo1MasError: " + message;
    }
}
