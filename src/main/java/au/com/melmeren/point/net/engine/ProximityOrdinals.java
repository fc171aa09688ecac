package au.com.melmeren.point.net.engine;
