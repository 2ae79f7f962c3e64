package com.norrerio.beconnect.Model;

/**
 * The answer of the category request (ApiClient.cat) published by SubDirCatViewModel. No caller
 * reads a member of it.
 */
public class CatPojo {
}
