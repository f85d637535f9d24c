package e.d.o.s;

/**
 * Stand-in for the VPN SDK's error (the SDK is served by no registry).
 */
public class r extends Exception {

    public r(String message) {
        super(message);
    }
}
