<?xml version="1.0" encoding="UTF-8"?>
<!-- An HTML view of a spectrum scan data file: its parameters, then a table of its samples. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="Style.xsl"/>
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/SpectrumScanData">
    <html>
      <head>
        <title>Spectrum Scan <xsl:value-of select="ScanParameters/Scan/@StartTime"/></title>
        <xsl:call-template name="style"/>
      </head>
      <body>
        <h1>Spectrum Scan <xsl:value-of select="ScanParameters/Scan/@Label"/></h1>
        <xsl:apply-templates select="ScanParameters"/>
        <h2>Samples</h2>
        <table>
          <tr><th>Time</th><th>Scan Number</th><th>Frequency (MHz)</th><th>Signal Strength</th><th>Errors</th></tr>
          <xsl:for-each select="SpectrumData">
            <tr>
              <td><xsl:value-of select="@Time"/></td>
              <td><xsl:value-of select="@ScanNumber"/></td>
              <td><xsl:value-of select="@Frequency"/></td>
              <td><xsl:value-of select="@SignalStrength"/></td>
              <td><xsl:value-of select="@Errors"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="ScanParameters">
    <h2>Scan Parameters</h2>
    <table>
      <tr><th>Location</th><td><xsl:value-of select="Location/@Name"/> (longitude <xsl:value-of select="Location/@Longitude"/>, latitude <xsl:value-of select="Location/@Latitude"/>)</td></tr>
      <tr><th>Operator</th><td><xsl:value-of select="Operator/@Name"/></td></tr>
      <xsl:for-each select="SignalPath/*">
        <tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="@Name | @Value"/></td></tr>
      </xsl:for-each>
      <xsl:for-each select="Receiver/@*">
        <tr><th>Receiver <xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
      <tr><th>Start Time</th><td><xsl:value-of select="Scan/@StartTime"/></td></tr>
      <tr><th>Number of Scans</th><td><xsl:value-of select="Scan/@NumberOfScans"/></td></tr>
      <xsl:for-each select="Scan/*">
        <tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="@Value"/>&#160;<xsl:value-of select="@Unit"/></td></tr>
      </xsl:for-each>
      <tr><th>Notes</th><td><xsl:value-of select="Notes"/></td></tr>
    </table>
  </xsl:template>
</xsl:stylesheet>
