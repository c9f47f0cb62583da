/*
 * Wraps the socket factory of a TLSv1.2 SSLContext and passes every socket it creates through
 * enableTls, which turns on TLSv1.1 and TLSv1.2 before the socket is returned. Each createSocket
 * overload forwards its arguments unchanged to the delegate, and the cipher-suite queries go
 * straight to it, so only the protocol list differs from the delegate's sockets.
 */
package ads.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Socket factory for systems before Android 5, where TLS 1.2 is present but not enabled by default.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(TrustManager[] trustManagers) throws GeneralSecurityException {
        // The context gets the given trust managers with default key managers and random source
        // (the two nulls); if TLSv1.2 is not available, getInstance throws and no factory is
        // built.
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(null, trustManagers, null);
        delegate = context.getSocketFactory();
    }

    public Socket enableTls(Socket socket) {
        // Only SSL sockets have their protocol list replaced; any other socket is returned as it
        // came, so every createSocket overload can pass its result here without checking the type.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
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

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
