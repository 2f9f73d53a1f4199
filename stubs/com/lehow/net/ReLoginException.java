// Stand-in for com.lehow.net.ReLoginException (the maker's network module): the session can't be
// renewed and the user must log in again.
package com.lehow.net;

public class ReLoginException extends RuntimeException {
}
