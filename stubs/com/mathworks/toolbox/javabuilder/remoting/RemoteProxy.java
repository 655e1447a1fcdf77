// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder.remoting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Stand-in: serves a component over Java RMI through its remote interface.
 */
public class RemoteProxy
{
    /**
     * Makes an object of the remote interface, exported over RMI, that hands each call to the
     * target's method of the same name and parameters. The stand-in's outputs are Java values
     * already, so convertOutputs changes nothing.
     * @return the exported object, to be bound in a registry.
     * @throws RemoteException if it can't be exported.
     */
    public static Remote newProxyFor(Object target, Class<? extends Remote> remoteInterface,
                                     boolean convertOutputs)
      throws RemoteException
    {
        Remote proxy = (Remote) Proxy.newProxyInstance(remoteInterface.getClassLoader(),
            new Class<?>[] {remoteInterface}, (self, method, args) ->
            {
                try
                {
                    return target.getClass().getMethod(method.getName(), method.getParameterTypes())
                        .invoke(target, args);
                }
                catch (InvocationTargetException e)
                {
                    // Only the message travels: the client need not have the failure's class.
                    throw new RemoteException(e.getCause().getMessage());
                }
            });
        UnicastRemoteObject.exportObject(proxy, 0);
        return proxy;
    }
}
