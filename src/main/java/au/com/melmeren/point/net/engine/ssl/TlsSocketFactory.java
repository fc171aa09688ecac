/*
 * Wraps the socket factory of a TLSv1.2 SSLContext. Every createSocket overload delegates to that
 * factory and passes the result through enableTls12, while the cipher suite lists are passed
 * through unchanged.
 */
package au.com.melmeren.point.net.engine.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that enables TLS 1.2 on every socket, which older devices support but leave off
 * by default. Certificates are checked by the platform's default trust managers.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Passed to setEnabledProtocols as the whole list, so every other protocol version is turned
     * off on the socket, not just TLS 1.2 turned on.
     */
    private static final String[] PROTOCOLS = {"TLSv1.2"};

    private final SSLSocketFactory delegate;

    public TlsSocketFactory() throws GeneralSecurityException {
        // Throws NoSuchAlgorithmException, a GeneralSecurityException, where TLSv1.2 is not
        // available.
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    private Socket enableTls12(Socket socket) {
        // A socket that is not an SSLSocket is returned as it is.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over the already connected socket s; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
