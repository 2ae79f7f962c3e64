package com.norrerio.beconnect;

/**
 * The answer of the sub-directory service list request held by ServiceListViewModel. No caller
 * reads a member of it.
 */
public class ServiceListPojo {
}
