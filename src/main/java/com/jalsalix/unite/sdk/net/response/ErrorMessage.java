package com.jalsalix.unite.sdk.net.response;

import java.io.Serializable;

/** One error message of an event of the sign-in page. */
public class ErrorMessage implements Serializable {
}
