/*
 * Declares the remote operations of the terminal location service: a location query for one
 * address with accuracy, maximum-age, response-time and delay-tolerance limits, the distance from
 * a terminal to a latitude/longitude point, and the same location query for a group of addresses.
 * Every operation can fail with RemoteException, PolicyException or ServiceException.
 */
package com.ibm.mds.loc.ctrl;

import com.ibm.soa.parlayx21.common.PolicyException;
import com.ibm.soa.parlayx21.common.ServiceException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TerminalLocation extends Remote
{
	com.ibm.soa.parlayx21.terminal_location.LocationInfo getLocation(java.net.URI addr, int requestedAccuracy, int acceptableAccuracy, com.ibm.soa.parlayx21.common.TimeMetric maximumAge, com.ibm.soa.parlayx21.common.TimeMetric responseTime, com.ibm.soa.parlayx21.terminal_location.DelayTolerance tolerance) throws RemoteException, PolicyException, ServiceException;
	int getTerminalDistance(java.net.URI addr, float latitude, float longitude) throws RemoteException, PolicyException, ServiceException;
	com.ibm.soa.parlayx21.terminal_location.LocationData[] getLocationForGroup(java.net.URI[] group, int requestedAccuracy, int acceptableAccuracy, com.ibm.soa.parlayx21.common.TimeMetric maximumAge, com.ibm.soa.parlayx21.common.TimeMetric responseTime, com.ibm.soa.parlayx21.terminal_location.DelayTolerance tolerance) throws RemoteException, PolicyException, ServiceException;
}
