package e.d.o.p;

import e.d.o.s.r;

/**
 * Stand-in for the VPN SDK's callback with a result (the SDK is served by no registry):
 * {@code a(result)} or {@code a(error)}.
 */
public interface b<T> {

    void a(T result);

    void a(r error);
}
