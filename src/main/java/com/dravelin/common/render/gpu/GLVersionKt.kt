package com.dravelin.common.render.gpu
