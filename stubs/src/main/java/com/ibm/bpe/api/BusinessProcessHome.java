// Stand-in for the process server's home of the older business process API.
package com.ibm.bpe.api;

public interface BusinessProcessHome {

    BusinessProcess create();
}
