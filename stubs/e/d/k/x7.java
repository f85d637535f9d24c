package e.d.k;

/**
 * Stand-in for the VPN SDK's transport module (the SDK is served by no registry): its name.
 */
public class x7 {
    public final String name;

    protected x7(String name) {
        this.name = name;
    }
}
