function y = datatype(x)
%DATATYPE Name the MATLAB class that the input X arrives as.
%   Called from Java, this shows how each Java value is converted on its way in.
y = class(x);
end
