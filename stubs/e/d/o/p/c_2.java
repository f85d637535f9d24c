package e.d.o.p;

import e.d.o.s.r;

/**
 * Stand-in for the VPN SDK's callback for work that ends without a result (the SDK is served by no
 * registry): {@code complete()} or {@code a(error)}.
 */
public interface c_2 {
    /** A callback that ignores both outcomes. */
    c_2 a_4 = new c_2() {
        @Override
        public void complete() {
        }

        @Override
        public void a(r error) {
        }
    };

    void complete();

    void a(r error);
}
