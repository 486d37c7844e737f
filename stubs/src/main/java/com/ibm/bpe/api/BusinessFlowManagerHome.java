// Stand-in for the process server's home of the business flow manager.
package com.ibm.bpe.api;

public interface BusinessFlowManagerHome {

    BusinessFlowManager create();
}
