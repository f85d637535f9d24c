package e.d.k;

/**
 * Stand-in for the VPN SDK's Hydra transport module (the SDK is served by no registry).
 */
public class m6 extends x7 {

    private m6() {
        super("hydra");
    }

    public static m6 a() {
        return new m6();
    }
}
