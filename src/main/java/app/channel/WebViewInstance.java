/*
 * Only carries a registry; ProxyInstance takes its context from it.
 */
package app.channel;

public final class WebViewInstance {
    public final InstanceRegistry registrar;

    public WebViewInstance(InstanceRegistry registrar) {
        this.registrar = registrar;
    }
}
