<?xml version="1.0"?>
<helpset version="2.0">
<title>Radio Explorer Help</title>
<maps><homeID>gettinghelp</homeID><mapref location="Map.jhm"/></maps>
<view><name>TOC</name><label>Contents</label><type>javax.help.TOCView</type><data>TOC.xml</data></view>
<view><name>Index</name><label>Index</label><type>javax.help.IndexView</type><data>Index.xml</data></view>
<view><name>Search</name><label>Search</label><type>javax.help.SearchView</type>
<data engine="com.sun.java.help.search.DefaultSearchEngine">JavaHelpSearch</data></view>
</helpset>
