// Stand-in for the data viewer host's hec.plugins.RetrievalControlFrame: the same base frame as the project's hec.plugins.dssvue.riverGages.RetrievalControlFrame.
package hec.plugins;

public abstract class RetrievalControlFrame extends hec.plugins.dssvue.riverGages.RetrievalControlFrame
{
}
