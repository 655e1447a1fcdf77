// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder.pooling;

import java.rmi.Remote;

/**
 * Stand-in: a component's interface for calls over Java RMI.
 */
public interface Poolable extends Remote
{
}
