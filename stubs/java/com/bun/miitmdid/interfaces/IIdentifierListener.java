// Stand-in for the MSA OAID SDK's identifier listener.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
