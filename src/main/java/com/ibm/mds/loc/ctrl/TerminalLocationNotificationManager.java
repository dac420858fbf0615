/*
 * Declares the remote operations that start notifications for a group of terminal addresses and
 * end a notification by its request identifier. A geographical start takes a point, radius,
 * tracking accuracy, entering/leaving criteria, frequency, duration and an optional count. A
 * periodic start takes an accuracy, frequency and duration.
 */
package com.ibm.mds.loc.ctrl;

import com.ibm.soa.parlayx21.common.PolicyException;
import com.ibm.soa.parlayx21.common.ServiceException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TerminalLocationNotificationManager extends Remote
{
	void startGeographicalNotification(com.ibm.soa.parlayx21.common.SimpleReference reference, java.net.URI[] group, float latitude, float longitude, float radius, float trackingAccuracy, com.ibm.soa.parlayx21.terminal_location.EnteringLeavingCriteria criteria, boolean checkImmediate, com.ibm.soa.parlayx21.common.TimeMetric frequency, com.ibm.soa.parlayx21.common.TimeMetric duration, Integer count) throws RemoteException, PolicyException, ServiceException;
	void startPeriodicNotification(com.ibm.soa.parlayx21.common.SimpleReference reference, java.net.URI[] group, int requestedAccuracy, com.ibm.soa.parlayx21.common.TimeMetric frequency, com.ibm.soa.parlayx21.common.TimeMetric duration) throws RemoteException, PolicyException, ServiceException;
	void endNotification(String requestIndentifier) throws RemoteException, PolicyException, ServiceException;
}
