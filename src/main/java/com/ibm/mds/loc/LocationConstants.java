package com.ibm.mds.loc;

/**
 * Constants of the location endpoints; they use none yet.
 */
public interface LocationConstants
{
}
