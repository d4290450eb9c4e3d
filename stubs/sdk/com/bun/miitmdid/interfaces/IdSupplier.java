// Stand-in for the MSA device identifier SDK (not rebuilt here): see MdidSdkHelper.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
