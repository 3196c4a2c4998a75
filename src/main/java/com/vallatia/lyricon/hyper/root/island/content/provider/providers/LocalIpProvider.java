/*
 * Shows the device's first non-loopback IPv4 address, read on creation and on every update, with
 * no timer. getLocalIp walks the network interfaces in the order the system returns them, skips
 * loopback interfaces and those that are down, and returns the first IPv4 address it finds. Any
 * exception, or no match, gives the "IP --" placeholder.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class LocalIpProvider implements IslandContentProvider {
    private final String getLocalIp() {
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface)interfaces.nextElement();
                // Loopback interfaces and interfaces that are down are skipped, so an interface
                // such as lo never supplies 127.0.0.1.
                if (!networkInterface.isLoopback()) {
                    if (networkInterface.isUp()) {
                        Enumeration addresses = networkInterface.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress address = (InetAddress)addresses.nextElement();
                            // Only IPv4 addresses (4 bytes) are shown
                            if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                                String hostAddr = address.getHostAddress();
                                // When several interfaces are up, for example Wi-Fi and mobile
                                // data, the one the system lists first wins.
                                return hostAddr == null ? "IP --" : hostAddr;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return "IP --";
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String preConstructResult) {
        TextView tv = HashUtils.createBaseView(context, config, preConstructResult, context);
        ComposerHelpers.applyTextStyle(tv, this.getLocalIp(), config, -1, 16);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    @Override
    public void destroy(View v) {
        // This provider holds no timers or callbacks, so the interface's default destroy is all it
        // needs.
        IslandContentProvider.super.destroy(v);
    }

    @Override
    public void update(View v, ContentProviderConfig config, String preConstructResult) {
        ComposerHelpers.beforeUpdate(v, config, preConstructResult);
        if (v instanceof TextView) {
            TextView tv = (TextView)v;
            tv.setText(this.getLocalIp());
        }

    }
}
